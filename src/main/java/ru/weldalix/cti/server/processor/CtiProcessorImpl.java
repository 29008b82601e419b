/*
 * Runs the configured call-processing script for one call with the given bindings, as superuser
 * and inside a transaction. The config is read again on every call, so a changed script applies to
 * the next call.
 */
package ru.weldalix.cti.server.processor;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.autorize.AuthorizationRunnerService;
import ru.weldalix.core.server.script.ScriptService;
import ru.weldalix.core.shared.Script;
import ru.weldalix.core.shared.ScriptInfo;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Реализация обработчика звонков
 */
@Component
public class CtiProcessorImpl implements CtiProcessor
{
	@Inject
	private ScriptService scriptService;
	@Inject
	private AuthorizationRunnerService authorizeRunner;
	@Inject
	private CtiSettingsService settingsService;
	
	@Override
	@Transactional
	public Object callProcess(Map<String, Object> bindings)
	{
		final CtiConfig config = settingsService.getCtiServerConfig();
		final ScriptInfo info = config.getCallProcessingScriptInfo();
		
		// When no script text is configured, the call counts as handled: Boolean.TRUE is returned
		// and nothing runs.
		if(StringUtilities.isEmpty(config.getCallProcessingScript()))
			return Boolean.TRUE;
		// The script result is returned unchanged; config and info are final so that the anonymous
		// Callable can capture them.
		return authorizeRunner.callAsSuperUser("cti-processor", "call process",
				new Callable<Object>()
				{
					@Override
					public Object call() throws Exception
					{
						// The bindings are passed as they are, so keys such as callerNumber reach
						// the script directly.
						return scriptService.execute(new Script(
								config.getCallProcessingScript(), info), bindings);					
					}
				});
	}

}
