package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Stand-in for ARouter's IRouteGroup (the router is not served as a jar): a route table fills the
 * atlas with the paths of its group.
 */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
