package ru.weldalix.cti.server.rest;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import ru.weldalix.commons.shared.utils.Base64;
import ru.weldalix.core.server.rest.HttpUtils;
import ru.weldalix.core.server.rest.logging.RestLogStatistics;
import ru.weldalix.cti.server.script.ICallDetailRecord;
import ru.weldalix.cti.server.script.ICallDetailRecordApi;
import ru.weldalix.cti.server.script.ICtiApi;

/**
 * REST API для сервиса телефонии
 */
@Controller
@RequestMapping("/rest-cti")
public class CtiRestServiceController
{

	@Inject
	private ICtiApi ctiApi;
	@Inject
	private ICallDetailRecordApi cdrApi;
	@Inject
	private HttpUtils responseUtils;
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Совершить исходящий звонок
	 * 
	 * @param src {@link String} номер
	 * @param dst {@link String} номер
	 * @return статус и сообщение
	 */
	@ResponseBody
	@RequestMapping(value = "/make-call/{src}/{dst}", method = { RequestMethod.GET, RequestMethod.PUT,
			RequestMethod.POST })
	@RestLogStatistics
	public ResponseEntity<String> makeCall(@PathVariable("src") String src, @PathVariable("dst") String dst)
	{
		// Gson parses an empty string to null, so this form calls makeCall with an empty parameter
		// map.
		return makeCall(src, dst, "");
	}

	/**
	 * Совершить исходящий звонок
	 * 
	 * @param src {@link String} номер
	 * @param dst {@link String} номер
	 * @param parameters параметры в JSON; с префиксом "40x" перед использованием декодируются
	 *            {@link Base64#urlBase64ToString(String)}
	 * @return статус и сообщение
	 */
	@ResponseBody
	@RequestMapping(value = "/make-call/{src}/{dst}/{parameters}", method = { RequestMethod.GET, RequestMethod.PUT,
			RequestMethod.POST })
	@RestLogStatistics
	public ResponseEntity<String> makeCall(@PathVariable("src") String src, @PathVariable("dst") String dst,
			@PathVariable("parameters") String parameters)
	{
		try
		{
			// Malformed Base64 or JSON throws here and, like any failure below, becomes an error
			// response instead of propagating.
			Map<String, String> params = prepareParameters(parameters);
			ctiApi.makeCall(src, dst, params);
			return responseUtils.handleOk();
		}
		catch (Exception e)
		{
			return responseUtils.handleError(e);
		}
	}

	/**
	 * Поиск CDR записей
	 * 
	 * @param parameters
	 *            параметры для поиска в JSON; с префиксом "40x" перед использованием декодируются
	 *            {@link Base64#urlBase64ToString(String)}
	 *            <p>
	 *            Допустимые поля
	 *            </p><br>
	 *            <table border=1>
	 *            <tr>
	 *            <th>Поле</th>
	 *            <th>Тип</th>
	 *            <th>Описание</th>
	 *            </tr>
	 *            <tr>
	 *            <td>startTime</td>
	 *            <td>long</td>
	 *            <td>Время начала поиска в миллисекундах</td>
	 *            </tr>
	 *            <tr>
	 *            <td>endTime</td>
	 *            <td>long</td>
	 *            <td>Время окончания поиска в миллисекундах</td>
	 *            </tr>
	 *            <tr>
	 *            <td>src</td>
	 *            <td>String</td>
	 *            <td>Номер звонящего абонента</td>
	 *            </tr>
	 *            <tr>
	 *            <td>dst</td>
	 *            <td>String</td>
	 *            <td>Номер вызываемого абонента</td>
	 *            </tr>
	 *            <tr>
	 *            <td>processed</td>
	 *            <td> {@link Boolean#valueOf(String)}</td>
	 *            <td>Обработанность CDR</td>
	 *            </tr>
	 *            <tr>
	 *            <td>uniqueId</td>
	 *            <td> {@link String}</td>
	 *            <td>UniqueId последней записи</td>
	 *            </tr>
	 *            <tr>
	 *            <td>limseek=limit,seek</td>
	 *            <td>limit={@link Integer#valueOf(String)}<br>
	 *            seek={@link Long#valueOf(String)}</td>
	 *            <td>Позволяет получать по limit записей для достижения uniqueId < seek</td>
	 *            </tr>
	 *            </table>
	 * 
	 * @return CDR записи, соответсвующие условиям
	 */
	@ResponseBody
	@RequestMapping(value = "/cdr/search/{parameters}", method = { RequestMethod.GET, RequestMethod.PUT,
			RequestMethod.POST })
	@RestLogStatistics
	public ResponseEntity<String> search(@PathVariable("parameters") String parameters)
	{
		try
		{
			Map<String, Object> params = prepareParameters(parameters);
			List<ICallDetailRecord> records = cdrApi.search(params);
			String content = toJson(records);
			return HttpUtils.responseWithJsonHeader(content, HttpStatus.OK);
		}
		catch (Exception e)
		{
			return responseUtils.handleError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <V> Map<String, V> prepareParameters(String parameters)
	{
		// A "40x" prefix marks URL-safe Base64; the prefix is stripped and the rest decoded before
		// JSON parsing.
		if (parameters.startsWith("40x"))
			parameters = Base64.urlBase64ToString(parameters.substring("40x".length()));

		// Parsed as a raw Map, so the V type is unchecked: JSON numbers arrive as Double
		// (startTime 1000 becomes 1000.0) and values may be nested maps or lists even when callers
		// declare Map<String, String>.
		Map<String, V> result = gson.fromJson(parameters, Map.class);

		// JSON null or empty input gives null from Gson; callers always get a map, empty and
		// immutable in that case.
		return result != null ? result : ImmutableMap.of();
	}

	private String toJson(List<ICallDetailRecord> records)
	{
		// Each record is serialized on its own; List.toString joins them as "[a, b]", which forms
		// a JSON array, and no records give "[]".
		List<String> objs = Lists.newArrayList();
		for (ICallDetailRecord record : records)
		{
			objs.add(gson.toJson(record));
		}
		return objs.toString();
	}

}
