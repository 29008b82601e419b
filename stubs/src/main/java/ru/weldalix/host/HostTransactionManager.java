// Stand-in for the host platform: a transaction manager with no database behind it.
package ru.weldalix.host;

import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
public class HostTransactionManager extends AbstractPlatformTransactionManager
{
    @Override
    protected Object doGetTransaction()
    {
        return new Object();
    }

    @Override
    protected void doBegin(Object transaction, TransactionDefinition definition)
    {
    }

    @Override
    protected void doCommit(DefaultTransactionStatus status)
    {
    }

    @Override
    protected void doRollback(DefaultTransactionStatus status)
    {
    }

    /** Runs the undo when the current transaction rolls back, as the host's transactional cache and storage do. */
    public static void onRollback(Runnable undo)
    {
        if (TransactionSynchronizationManager.isSynchronizationActive())
        {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization()
            {
                @Override
                public void afterCompletion(int status)
                {
                    if (status == STATUS_ROLLED_BACK)
                    {
                        undo.run();
                    }
                }
            });
        }
    }
}
