/*
 * Empty base that ties platform fragments to FYBaseFragment with a Presenter type.
 */
package com.brivania.platform.app;

import com.brivania.platform.base.FYBaseFragment;
import com.brivania.platform.base.contract.Presenter;

public abstract class PlatFragment<T extends Presenter> extends FYBaseFragment<T> {
}
