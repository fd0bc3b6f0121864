package ru.pelrabex.galaxy.client.menu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Глушит серверных слушателей нашего мода, пока событие идёт на сервере комнаты меню.
 * Слушатель, чьё событие имеет единственный метод и принимает сервер, мир, сущность или
 * сетевой обработчик игрока, оборачивается в прокси: на сервере комнаты вызов до него не
 * доходит и сразу возвращает «нечего сказать». Клиентскую часть мода не трогаем.
 */

@Environment(EnvType.CLIENT)
public final class RoomQuiet {

    private static final String OURS = "ru.pelrabex.galaxy.";
    private static final String CLIENT = OURS + "client.";

    private RoomQuiet() {}

    /**
     * Оборачивает слушателя события, если он из нашего мода (но не из клиентской части),
     * а событие касается мира. Иначе возвращает слушателя как есть.
     */
    public static Object wrap(Object listener, Class<?> event) {
        // Non-interface events and listeners not implementing the event are returned untouched,
        // since a proxy could not stand in for them.
        if (listener == null || event == null || !event.isInterface()
                || !event.isInstance(listener)) return listener;
        String impl = listener.getClass().getName();
        // Only our server-side classes are wrapped; client and foreign listeners never are.
        if (!impl.startsWith(OURS) || impl.startsWith(CLIENT)) return listener;
        Method shim = single(event);
        // Wrapped only when the event has one abstract method, a return that can be stubbed, and a
        // world-like parameter.
        if (shim == null || skipValue(shim.getReturnType()) == NO_WRAP || !mentionsWorld(shim)) return listener;
        Object ret = skipValue(shim.getReturnType());
        InvocationHandler quiet = (proxy, method, args) -> {
            // Object-методы отвечают за сам прокси, а не за слушателя.
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> "RoomQuiet[" + listener + "]";
                };
            }
            // Дефолтный метод интерфейса зовём на самом прокси.
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
            // Only the event method with a room-server argument is swallowed; everything else goes
            // to the real listener.
            if (method.equals(shim) && args != null && inRoom(args)) return ret;
            try {
                return method.invoke(listener, args);
            } catch (InvocationTargetException thrown) {
                throw thrown.getCause(); // наружу как от настоящего
            }
        };
        // The proxy implements only the event interface, so callers casting to the listener's own
        // class would fail.
        return Proxy.newProxyInstance(event.getClassLoader(), new Class[]{event}, quiet);
    }

    /** Метка: такой тип возврата заглушить не умеем, слушателя не оборачиваем. */
    private static final Object NO_WRAP = new Object();

    /** Что вернуть вместо вызова слушателя, или NO_WRAP. */
    private static Object skipValue(Class<?> returns) {
        if (returns == void.class) return null;
        // True and the field_5811 result stand for "nothing to say" so the event chain continues
        // past the silenced listener.
        if (returns == boolean.class) return Boolean.TRUE;
        if (returns == class_1269.class) return class_1269.field_5811;
        return NO_WRAP;
    }

    /** Единственный абстрактный метод интерфейса, иначе null. */
    private static Method single(Class<?> iface) {
        Method only = null;
        for (Method m : iface.getMethods()) {
            if (!Modifier.isAbstract(m.getModifiers())) continue;
            if (only != null) return null;
            only = m;
        }
        return only;
    }

    /** Принимает ли метод сервер, мир, сущность или сетевой обработчик игрока. */
    private static boolean mentionsWorld(Method m) {
        for (Class<?> t : m.getParameterTypes()) {
            if (MinecraftServer.class.isAssignableFrom(t)
                    || class_1937.class.isAssignableFrom(t)
                    || class_1297.class.isAssignableFrom(t)
                    || class_3244.class.isAssignableFrom(t)) return true;
        }
        return false;
    }

    /** Идёт ли событие на сервере комнаты: решает первый аргумент, из которого виден сервер. */
    private static boolean inRoom(Object[] args) {
        for (Object arg : args) {
            MinecraftServer server = null;
            if (arg instanceof MinecraftServer s) server = s;
            else if (arg instanceof class_1937 w && !w.method_8608()) server = w.method_8503();
            else if (arg instanceof class_1297 e && !e.method_37908().method_8608()) server = e.method_5682();
            else if (arg instanceof class_3244 h) server = h.field_14140.field_13995;
            // The first argument that yields a server decides; later arguments are not looked at.
            if (server != null) return MenuRoom.roomServer(server);
        }
        return false;
    }

}
