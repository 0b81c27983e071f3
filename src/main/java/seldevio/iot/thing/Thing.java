/*
 * Binds one device's thing model to MQTT through the SDK. Construction subscribes this object to
 * four topics under /thing/<thingIdentifier>/<deviceName>/, and onMessage routes the incoming
 * payloads. A thingmodel message loads properties, services, events and initial values and sets
 * modelReady. Until then, property set and get, service calls, postProperties and postEvent are
 * all dropped. propertyValues is a shared cache: model loading, posts and remote sets write it,
 * while gets and the timed post task read it. Service calls go to the ServiceHandler registered
 * for the service name, and the result is published on the service topic.
 */
package seldevio.iot.thing;

import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.MessageCallback;
import seldevio.iot.MessagePublicHandler;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.mqtt.PubMessage;
import seldevio.iot.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class Thing implements MessageCallback, IThing {

	/**
	 * One thread per available processor. It runs the model request and those service calls that
	 * do not arrive on a subscriber-named thread.
	 */
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(),
			Utils.threadFactory("didi.iot.executor.thing"));

	private ScheduledFuture timerFuture = null;
	private ScheduledFuture timerFuture2 = null;

	/**
	 * 物事物ID
	 */
	private final String thingIdentifier;
	/**
	 * 物事物设备名
	 */
	private final String deviceName;

	/**
	 * 物事物topic前缀
	 */
	private final String topicPrefix;

	/**
	 * 物事物模型属性信息
	 */
	private List<Property> properties;

	/**
	 * 物事物模型服务信息
	 */
	private List<Service> services;

	/**
	 * 物事物模型事件信息
	 */
	private List<Event> events;

	/**
	 * Written only in applyThingModel, which runs under onMessage's lock, but read without that
	 * lock by postProperties and postEvent. Volatile makes the write visible to those callers.
	 * Nothing shown resets it to false.
	 */
	private volatile boolean modelReady;

	private final IoTSDK sdk;

	private final Log log;

	private Gson gson;

	/**
	 * Plain HashMap keyed by service name. A name with no entry makes the call drop with no reply.
	 */
	private Map<String, ServiceHandler> serviceHandlers;

	/**
	 * Package-private so PropertyTimedPostTask can read it. It is synchronized because remote
	 * messages and application callers write it from different threads.
	 */
	Map<String, Object> propertyValues;

	/**
	 * Timestamp of the last applied model. Zero means none has been applied yet, so the first
	 * model is accepted whatever its timestamp.
	 */
	private long lastTimestamp;

	public Thing(String thingIdentifier, String deviceName, IoTSDK sdk, Log log) {
		this.thingIdentifier = thingIdentifier;
		this.deviceName = deviceName;
		// For example, thingIdentifier "t1" and deviceName "d1" give "/thing/t1/d1/". onMessage
		// strips this prefix to find the subtopic.
		this.topicPrefix = '/' + "thing" + '/' + thingIdentifier + '/' + deviceName + '/';
		this.sdk = sdk;
		this.log = log;

		this.gson = new Gson();
		this.serviceHandlers = new HashMap<>();
		this.propertyValues = Collections.synchronizedMap(new HashMap<String, Object>());

		// Subscribing hands this object to the SDK as a callback, so every field onMessage uses is
		// assigned before this call.
		subscribeTopics();
	}

	private void subscribeTopics() {
		List<MessageCallback> cbs = new ArrayList<>();
		cbs.add(this);

		sdk.subscribe(topicPrefix + "property/set", cbs);
		sdk.subscribe(topicPrefix + "property/get", cbs);
		sdk.subscribe(topicPrefix + "service", cbs);
		// The same thingmodel topic also carries the outgoing model request from
		// requestThingModel.
		sdk.subscribe(topicPrefix + "thingmodel", cbs);
	}

	/**
	 * Request the initial thing model.
	 */
	public final void requestThingModel() {
		// Runs on the executor so the caller does not block through up to five 30-second publish
		// attempts.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				ThingModelMessage message = new ThingModelMessage();
				PubMessage pubMessage = Utils.createPubMessageWithOptions(topicPrefix + "thingmodel", gson.toJson(message).getBytes(),
						IoTSDK.Priority.HIGH_PRIORITY, 1, createPublishHandler(Step.THING_MODEL_REQUEST));

				int retry = 0;
				// Up to five attempts. Each failure is logged with the count of earlier failures
				// (0 to 4), and after the fifth the request is given up. On success, both the
				// trace branch and the break end the loop.
				while (retry < 5) {
					if (!sdk.tryPublish(pubMessage, 30, TimeUnit.SECONDS)) {
						log.error(Utils.formatLog(Phrase.THING, Step.THING_MODEL_REQUEST, "send thingmodel request failed, tried " + retry));
						retry += 1;
						continue;
					}

					if (log.isTraceEnabled()) {
						log.trace(Utils.formatPhrase(Phrase.THING, Step.THING_MODEL_REQUEST));
						return;
					}

					break;
				}
			}
		});

	}

	/**
	 * Lists are replaced wholesale, but initial values are merged into the cache, so keys from an
	 * older model stay. modelReady is set only after the lists are assigned.
	 */
	private void applyThingModel(ThingModelMessage tm) {
		properties = tm.getProperties();
		services = tm.getServices();
		events = tm.getEvents();

		if (tm.getInitialPropertyValues() != null) {
			propertyValues.putAll(tm.getInitialPropertyValues());
		}

		modelReady = true;

		if (log.isTraceEnabled()) {
			log.trace(Utils.formatPhrase(Phrase.THING, Step.THING_MODEL_INITED));
		}
	}

	/**
	 * 
	 * 
	 * 
	 * 上报物事物模型属性
	 * 
	 * @param properties
	 *            上报的属性数据
	 * @param handler
	 *            MQTT 消息发送结果回调。
	 */
	public final void postProperties(Map<String, Object> properties, MessagePublicHandler handler) {
		// Before the model is ready, the post is dropped without a log entry and the handler is
		// never called.
		if (!modelReady) {
			return;
		}

		if (properties == null || properties.size() == 0) {
			log.error(Utils.formatLog(Phrase.THING, Step.THING_PROPERTY_POST, "properties is null or empty"));
			return;
		}

		String topic = topicPrefix + "property/post";

		PropertyPostMessage propertyPostMessage = new PropertyPostMessage();
		propertyPostMessage.setTimestamp(System.currentTimeMillis());
		propertyPostMessage.setProperties(properties);

		sdk.publish(Utils.createPubMessage(topic, gson.toJson(propertyPostMessage).getBytes(), handler));

		// The cache is updated right after the message is handed to publish, without waiting for
		// the handler's outcome.
		propertyValues.putAll(properties);
	}

	/**
	 * 上报物事物模型事件
	 * 
	 * @param identifier
	 *            事件标识
	 */
	public final void postEvent(String identifier, Map<String, Object> data, MessagePublicHandler handler) {
		if (!modelReady) {
			return;
		}

		EventMessage eventMessage = new EventMessage();
		eventMessage.setOutputData(data);
		eventMessage.setTimestamp(System.currentTimeMillis());

		// Resolves to the same path as topicPrefix + "event".
		String topic = String.format("/thing/%s/%s/event", this.thingIdentifier, this.deviceName);

		PubMessage pubMessage = new PubMessage();
		pubMessage.setPayload(gson.toJson(eventMessage).getBytes());
		pubMessage.setTopic(topic);
		pubMessage.setMessageHandler(handler);

		this.sdk.publish(pubMessage);
	}

	/**
	 * Accepts every key in a non-empty request, caches the values, then replies on the
	 * property/set topic with the task ID, the names that were set and errCode 0. An empty request
	 * is only logged and gets no reply.
	 */
	private void handlePropertySet(PropertySetMessage set) {
		Map<String, Object> properties = set.getProperties();
		if (properties == null || properties.size() == 0) {
			log.error(Utils.formatLog(Phrase.THING, Step.THING_PROPERTY_SET, "properties is null or empty"));
			return;
		}

		propertyValues.putAll(properties);

		PropertySetResultMessage result = new PropertySetResultMessage();
		result.setTaskId(set.getTaskId());
		result.setTimestamp(System.currentTimeMillis());
		result.setProperties(new ArrayList<>(properties.keySet()));
		result.setErrCode(0);

		sdk.publish(Utils.createPubMessage(topicPrefix + "property/set", gson.toJson(result).getBytes(), createPublishHandler(Step.THING_PROPERTY_SET)));
	}

	/**
	 * Package-private for PropertyTimedPostTask. Failures are logged, tagged with the given step,
	 * and success does nothing.
	 */
	MessagePublicHandler createPublishHandler(final Step step) {
		return new MessagePublicHandler() {

			@Override
			public final void onPublishFailure() {
				log.error(Utils.formatLog(Phrase.THING, step, "publish failed"));
			}

			@Override
			public final void onPublishSuccess() {

			}

		};
	}

	/**
	 * If the names list is null, no reply is sent. Names without a cached value are left out. For
	 * example, a request for ["a","b"] with only a=1 cached replies {a:1} with errCode 0.
	 */
	private void handlePropertyGet(PropertyGetMessage get) {
		List<String> properties = get.getPropertyNames();
		if (properties == null) {
			return;
		}

		Map<String, Object> data = new HashMap<>();
		for (String property : properties) {
			if (propertyValues.containsKey(property)) {
				data.put(property, propertyValues.get(property));
			}
		}

		PropertyGetResultMessage result = new PropertyGetResultMessage();
		result.setTaskId(get.getTaskId());
		result.setErrCode(0);
		result.setProperties(data);
		result.setTimestamp(System.currentTimeMillis());

		sdk.publish(Utils.createPubMessage(topicPrefix + "property/get", gson.toJson(result).getBytes(), createPublishHandler(Step.THING_PROPERTY_GET)));
	}

	private void handleServiceInvoke(final ServiceInvokeMessage invoke) {
		final String serviceName = invoke.getServiceName();
		final ServiceHandler handler = serviceHandlers.get(serviceName);

		if (handler == null) {
			return;
		}

		// already on a subscriber thread: invoke inline instead of handing off to the executor
		if (Thread.currentThread().getName().startsWith("didi.iot.subscriber")) {
			// onMessage holds this object's lock here, so other incoming messages wait until the
			// handler returns.
			invokeService(handler, serviceName, invoke);
			return;
		}

		executor.submit(new Runnable() {

			@Override
			public void run() {
				invokeService(handler, serviceName, invoke);
			}
		});

	}

	private void invokeService(ServiceHandler handler, String serviceName, ServiceInvokeMessage invoke) {
		ServiceResultMessage result = new ServiceResultMessage();
		String topic = String.format("/thing/%s/%s/service", this.thingIdentifier, this.deviceName);
		result.setServiceName(serviceName);
		result.setTaskId(invoke.getTaskId());
		result.setTimestamp(System.currentTimeMillis());

		try {
			// If the handler returns null, the getErrCode call throws a NullPointerException. The
			// catch below reports it with errCode 100000.
			ServiceResult srvRet = handler.invokeService(serviceName, invoke.getInputData());
			result.setErrCode(srvRet.getErrCode());
			result.setErrMsg(srvRet.getErrMsg());
			if (srvRet.getErrCode() == 0) {
				result.setOutputData(srvRet.getOutputData());
			}
		} catch (Throwable t) {
			log.error(Utils.formatLog(Phrase.THING, Step.THING_SERVICE, t.getMessage()), t);
			result.setErrCode(100000);
			result.setErrMsg(t.getMessage());
		}

		PubMessage message = new PubMessage();
		message.setPayload(gson.toJson(result).getBytes());
		message.setTopic(topic);

		// Sent with default options and no publish handler, so a failed send is not logged here.
		sdk.publish(message);
	}

	/**
	 * 物模型收到消息后的处理。包括：新物模型，属性设置、查询或服务调用等等
	 * 
	 * @param topic
	 *            消息主题
	 * @param message
	 *            消息内容
	 */
	@Override
	public final synchronized void onMessage(String topic, byte[] message) {
		// StringUtils.remove strips every occurrence of the prefix, so "/thing/t1/d1/property/set"
		// becomes "property/set". A topic outside the prefix matches no branch.
		String subTopic = StringUtils.remove(topic, topicPrefix);
		String payload = new String(message, Charset.forName("utf-8"));

		if (subTopic.equals("thingmodel")) {
			ThingModelMessage jsTingModelMessage = gson.fromJson(payload, ThingModelMessage.class);
			// Only a strictly newer timestamp replaces the model. With last 1000, an incoming 1000
			// is ignored and 1001 is applied.
			if (lastTimestamp == 0 || jsTingModelMessage.getTimestamp() > lastTimestamp) {
				applyThingModel(jsTingModelMessage);
				lastTimestamp = jsTingModelMessage.getTimestamp();
			}

		}

		// A thingmodel message also reaches here, but it matches none of the branches below.
		if (!modelReady) {
			return;
		}

		if (subTopic.equals("property/set")) {
			PropertySetMessage propertySetMessage = gson.fromJson(payload, PropertySetMessage.class);
			handlePropertySet(propertySetMessage);
		} else if (subTopic.equals("property/get")) {
			PropertyGetMessage propertyGetMessage = gson.fromJson(payload, PropertyGetMessage.class);
			handlePropertyGet(propertyGetMessage);
		} else if (subTopic.equals("service")) {
			ServiceInvokeMessage serviceInvokeMessage = gson.fromJson(payload, ServiceInvokeMessage.class);
			handleServiceInvoke(serviceInvokeMessage);
		}
	}
}
