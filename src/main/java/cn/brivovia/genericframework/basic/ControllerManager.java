/*
 * Maps controller ids to the module that supplies them and builds each controller lazily on first
 * lookup. registerControllers records each valid id's module and hands its messages to the
 * MessageBroker, so setExecutor must come first. The getters then fetch the object from the
 * ModuleManager's entry, and a ModuleComponent gets the Navigator host and onInit before it is
 * cached. Both getters fill the same two caches, so whichever runs first does the setup for both.
 */
package cn.brivovia.genericframework.basic;

import android.text.TextUtils;

import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.module.ModuleManager;
import cn.brivovia.genericframework.tools.ByteHasher;

import java.math.BigInteger;
import java.util.HashMap;

public class ControllerManager {
	private Navigator host = null;
	private MessageBroker executor = null;
	private ModuleManager moduleRegistry = null;

	/**
	 * Controller id to supplying module id; registering the same id again points it at the later
	 * module.
	 */
	private HashMap<String, String> controllerModuleIds = new HashMap<String, String>(2);

	/**
	 * Registration stores null here, and a value appears only once a lookup obtains a
	 * ModuleComponent for the id.
	 */
	private HashMap<String, ModuleComponent> controllers = new HashMap<String, ModuleComponent>(2);

	private HashMap<String, Object> controllerObjects = new HashMap<String, Object>(2);

	public void setHost(Navigator env) {
		host = env;
	}

	public void setModuleRegistry(ModuleManager moduleRegistry) {
		this.moduleRegistry = moduleRegistry;
	}

	public Navigator getHost() {
		return host;
	}

	public void setExecutor(MessageBroker broker) {
		executor = broker;
	}

	public void registerControllers(String moduleId, ControllerData[] controllers) {
		if (controllers == null || controllers.length == 0) {
			return;
		}
		for (int i = 0; i < controllers.length; i++) {
			if (TextUtils.isEmpty(controllers[i].id)) {
				continue;
			}
			if (controllers[i].messages == null || controllers[i].messages.length == 0) {
				continue;
			}
			this.controllers.put(controllers[i].id, null);
			executor.registerMessages(controllers[i].id, controllers[i].messages);
			controllerModuleIds.put(controllers[i].id, moduleId);
		}
	}

	public ModuleEntry findModule(String controllerId) {
		return moduleRegistry.getModule(controllerModuleIds.get(controllerId));
	}

	public IMessageHandler getController(String controllerId) {
		if (TextUtils.isEmpty(controllerId)) {
			return null;
		}
		ModuleComponent controller = null;

		controller = controllers.get(controllerId);
		Object obj = controllerObjects.get(controllerId);
		// Reuse needs both caches filled; for an object that is not a ModuleComponent the
		// controllers value stays null, so this lookup repeats on every call.
		if (controller == null || obj == null) {
			ModuleEntry entry = moduleRegistry.getModule(controllerModuleIds.get(controllerId));
			if (entry == null) {
				return null;
			}

			obj = entry.getObject(controllerId);

			if (obj instanceof ModuleComponent) {
				controller = (ModuleComponent) obj;
				// setHost must have been called before the first lookup, since the host is handed
				// over before onInit runs.
				controller.setEnvironment(host);
				controller.onInit();
				controllers.put(controllerId, controller);
			}

			controllerObjects.put(controllerId, obj);

		}

		// Null when the module object is not a ModuleComponent, even though getControllerObject
		// returns that object.
		return controller;
	}

	public Object getControllerObject(String controllerId) {
		if (TextUtils.isEmpty(controllerId)) {
			return null;
		}

		Object obj = null;
		ModuleComponent controller = null;

		controller = controllers.get(controllerId);
		obj = controllerObjects.get(controllerId);
		if (controller == null || obj == null) {
			ModuleEntry entry = moduleRegistry.getModule(controllerModuleIds.get(controllerId));
			if (entry == null) {
				return null;
			}

			obj = entry.getObject(controllerId);

			if (obj instanceof ModuleComponent) {
				controller = (ModuleComponent) obj;
				controller.setEnvironment(host);
				controller.onInit();
				controllers.put(controllerId, controller);
			}

			controllerObjects.put(controllerId, obj);

		}

		return obj;
	}

	public int toControllerId(String name) {
		String source = "_" + name + "_";

		int intHashValue = ByteHasher.hash(source.getBytes());
		// E.g. a hash of 0x1a2b formats as 00021a2b, giving 137771; hashes wider than 16 bits push
		// digits into the prefix, and intValue keeps the low 32 bits.
		return new BigInteger(String.format("0002%04x", intHashValue), 16).intValue();
	}
}
