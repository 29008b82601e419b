/*
 * Keeps the CTI config as a property of its own child node in the shared cache. After
 * construction, the cluster synchronizer runs loadSettings. That opens a transaction and runs the
 * injected initializers in list order, and each one stores a config through saveCtiServerConfig.
 * Later reads come straight from the cache node. Team membership is decided by intersecting the
 * config's team set with the UUIDs of the employee's teams.
 */
package ru.weldalix.cti.server;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.core.server.ClusterServiceSynchronization;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.cache.CacheAdapter;
import ru.weldalix.core.server.cache.HierarchicalCacheNodeAdapter;
import ru.weldalix.core.server.modules.ModulesService;
import ru.weldalix.core.shared.utils.CommonUtils;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.metainfo.server.spi.IServiceInitializer;

/**
 * Сервис для настройки Cti сервера
 */
@Component
@Named("CtiSettingsService")
public class CtiSettingsServiceBean implements CtiSettingsService
{
    private final static Logger LOG = LoggerFactory.getLogger(CtiSettingsServiceBean.class);

    /**
     * The node key and the property key below use the same string, but in separate scopes: one
     * names the child node under the cache root, the other names the entry inside that node.
     */
    private final static String CTI_SETTINGS_ROOT_KEY = "ctiSettings";
    private final static String CTI_SETTINGS = "ctiSettings";

    @Inject
    private PlatformTransactionManager txManager;

    @Inject
    @Named(CtiSerializersConfig.CTI_SETTINGS_INITIALIZERS_NAME)
    private ArrayList<IServiceInitializer<CtiSettingsServiceBean>> initializers;

    @Inject
    private ClusterServiceSynchronization initSync;

    @Inject
    private ModulesService modules;

    private HierarchicalCacheNodeAdapter cacheNode;

    @Inject
    public CtiSettingsServiceBean(@Named("jbCache") CacheAdapter metainfo)
    {
        // The node is created in the constructor, so it exists before injected fields are set and
        // before init runs.
        this.cacheNode = metainfo.createRootChild(CTI_SETTINGS_ROOT_KEY);
    }

    @Override
    public CtiConfig getCtiServerConfig()
    {
        // Returns whatever was last cached, which is null until an initializer has saved a config.
        return (CtiConfig)cacheNode.getProperty(CTI_SETTINGS);
    }

    @PostConstruct
    public void init()
    {
        initSync.sync("ctiSettingsService", new ClusterServiceSynchronization.Initializer()
        {
            @Override
            public void initialize(boolean isClusterInitialization)
            {
                // The isClusterInitialization flag is ignored, so the settings load every time the
                // synchronizer calls this initializer.
                loadSettings();
            }
        });
    }


    @Override
    public boolean isEmployeeInCtiTeams(Employee employee)
    {
        // A missing or removed employee, or one whose license list contains "notLicensed", is
        // rejected before any team lookup.
        if (employee == null
                || employee.isRemoved()
                || employee.getLicense().contains("notLicensed"))
        {
            return false;
        }

        Set<String> employeeTeamsUuids = Sets.newHashSet(CommonUtils.extractUuids(employee.getTeams()));
        // Example: config teams {a, b} and employee teams {b, c} intersect to {b}, which gives
        // true. An employee with no teams gives an empty intersection, which gives false.
        Set<String> intersection = Sets.intersection(getCtiServerConfig().getCtiTeams(), employeeTeamsUuids);
        return !intersection.isEmpty();
    }

    @Override
    public boolean isEnabledSettings(CtiConfig settings)
    {
        // The module must be installed and the given settings must be enabled. Either condition
        // alone gives false.
        return modules.isInstalled("cti") && settings.isEnabled();
    }

    @Override
    public void saveCtiServerConfig(CtiConfig config)
    {
        // Only the cache node is updated here, and the new config replaces the previous one.
        cacheNode.putProperty(CTI_SETTINGS, config);
    }

    private void loadSettings()
    {
        TransactionTemplate tt = new TransactionTemplate(txManager);
        // The loading transaction may run for up to 600 seconds.
        tt.setTimeout(600);
        tt.execute(new TransactionCallback<Void>()
        {
            @Override
            public Void doInTransaction(TransactionStatus status)
            {
                processInitializers();
                return null;
            }
        });
    }

    private void processInitializers()
    {
        for (IServiceInitializer<CtiSettingsServiceBean> initializer : initializers)
        {
            // Each initializer's class is logged before it runs.
            LOG.info("Process initializing " + initializer.getClass());
            initializer.initialize(this);
        }
    }
}
