/*
 * Fetches correctingNumbers from the composition service and tells the attached view either to
 * prepare taking a picture or to show the limit message.
 */
package com.galnerex.composition.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSCompositionCorrectUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCompositionCorrectPresenter
    extends XSCommonPresenter<XSCompositionCorrectUIOption> {

    /**
     * Values 0 to 4 allow a picture; 5 and above show the limit message.
     */
    public static final int CURRENT_LIMIT_NUMBER = 5;

    /**
     * No onError override, so a failure gets only the base observer handling and no view callback.
     */
    public void getCorrectNum() {
        Api.instance().getCompositionService().getCorrectNumber()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new XSObserver<BaseEntity<XSCorrectNumbersEntity>>() {
                @Override
                public void onNext(BaseEntity<XSCorrectNumbersEntity> baseEntity) {
                    if (baseEntity.data.correctingNumbers < CURRENT_LIMIT_NUMBER) {
                        prepareTakePic();
                    } else {
                        showLimitMsg();
                    }
                }
            });
    }

    /**
     * Both helpers call the view only while it is attached.
     */
    private void prepareTakePic() {
        if (isAttached()) {
            mUIOption.prepareTakePic();
        }
    }

    private void showLimitMsg() {
        if (isAttached()) {
            mUIOption.showLimitMsg();
        }
    }
}
