package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ARouter (served only as an Android library): the group is the path's first
 * segment, its table is the class com.alibaba.android.arouter.routes.ARouter$$Group$$group, and
 * navigation starts the table's activity by Intent with the Postcard's extras. A path with no
 * table or no entry goes to the callback's onLost.
 */
public final class ARouter {
    private static final String ROUTE_TABLE = "com.alibaba.android.arouter.routes.ARouter$$Group$$";
    private static final ARouter INSTANCE = new ARouter();
    private static Context sContext;
    private final Map<String, RouteMeta> routes = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * A path not starting with "/" still gets a group, as "a/b" gives "b", where ARouter rejects
     * it.
     */
    public Postcard build(String path) {
        String[] parts = path.split("/");
        return new Postcard(path, parts.length > 1 ? parts[1] : "");
    }

    public Object navigation(Context context, Postcard postcard, NavigationCallback callback) {
        RouteMeta meta = find(postcard);
        if (meta == null) {
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Context from = context != null ? context : sContext;
        Intent intent = new Intent(from, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Every route starts as an activity and null is returned, where ARouter returns the
        // instance for fragment and provider routes.
        from.startActivity(intent);
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return null;
    }

    private synchronized RouteMeta find(Postcard postcard) {
        if (!routes.containsKey(postcard.getPath())) {
            try {
                IRouteGroup group = (IRouteGroup) Class.forName(ROUTE_TABLE + postcard.getGroup())
                        .getConstructor().newInstance();
                group.loadInto(routes);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return routes.get(postcard.getPath());
    }
}
