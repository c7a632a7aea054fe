package com.ixnevel.corelib.core.base.uioption;

/**
 * What a screen offers its presenter; each screen's own UI option interface extends it.
 */
public interface IUIOption {
}
