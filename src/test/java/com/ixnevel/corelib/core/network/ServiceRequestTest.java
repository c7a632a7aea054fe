/*
 * Runs the app's two request layers against a local BackendServer. Before each test,
 * AppConfigHelper fetches the app info from that server, and the test checks that the native host
 * was set to the server's url. The tests then go through RetrofitRequestManager for a success,
 * XSObserver for an expired token, and RequestUtil for a refused connection. Results cross from
 * the callbacks into one-element arrays, which waitFor polls on the test thread.
 */
package com.ixnevel.corelib.core.network;

import static com.galnerex.caidou.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.ui.entity.UserInfoEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.server.BackendServer;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.XSSpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's network layer against the backend stand-in: the app learns the service's hosts from
 * the app-info answer, the pupil logs in, and the service's envelope reaches the screens' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    /**
     * Static and started lazily, so the first test starts the server and later tests in the class
     * reuse it; it is not stopped in this class.
     */
    private static BackendServer sServer;

    @Before
    public void learnHosts() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start();
        }
        // The app-info address is set before the configs are initialised and the info is
        // requested.
        System.setProperty("app.info.url", sServer.url());
        BuildConfigs.init(RuntimeEnvironment.getApplication());
        UserInfoConfigs.init(RuntimeEnvironment.getApplication());
        // MIN_VALUE marks a callback that has not run yet; any type the callback delivers replaces
        // it, which ends the wait.
        int[] type = {Integer.MIN_VALUE};
        // The state is reset before each request for the info, so every test starts from the same
        // point.
        AppConfigHelper.instance().resetState();
        AppConfigHelper.instance().makeSureInfoExist(t -> type[0] = t, false);
        waitFor(() -> type[0] != Integer.MIN_VALUE);
        // TYPE_NORMAL and a native host equal to the server's url show the info was read from this
        // server.
        assertEquals(AppConfigHelper.TYPE_NORMAL, type[0]);
        assertEquals(sServer.url(), BuildConfigs.getInstance().getNativeUrl2());
        // The request layers are rebuilt for the hosts just learnt.
        BuildConfigs.getInstance().setSwitchedHost(true);
        BuildConfigs.getInstance().setApiSwitchedHost(true);
    }

    @Test
    public void successReachesOnSuccessWithTheParsedEntity() {
        // login returns either the pupil entity or a failure message; the cast fails the test if
        // the login was refused.
        Object login = login("pupil01", "123456");
        // The token from the login is stored so the request layer can add it to the user-info
        // request.
        BuildConfigs.getInstance().setAccessToken(((UserInfoEntity) login).getUser_Token());

        UserInfoSettingEntity[] user = new UserInfoSettingEntity[1];
        RetrofitRequestManager<UserInfoSettingEntity> request =
                new RetrofitRequestManager<>(RuntimeEnvironment.getApplication());
        // The token is not in the map: the request layer adds it.
        request.setSourceObservable(Api.instance().getUserService().getUserInfo(new HashMap<>()));
        request.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity data) {
                user[0] = data;
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                throw new AssertionError(code + " " + message);
            }
        });
        // subscribe starts the request; onSuccess fills user[0] and waitFor polls until it is set,
        // while any failure throws with the service's code and message.
        request.subscribe();
        waitFor(() -> user[0] != null);

        assertEquals("李小明", user[0].truename);
        assertEquals("三年级二班", user[0].className);
    }

    @Test
    public void tokenInvalidCallsTheCallbackAndLogsThePupilOut() {
        boolean[] called = {false};
        // The callback records that it ran and logs the pupil out through XSSpUtil; the final
        // asserts check that the logout cleared the token and the user id.
        BuildConfigs.getInstance().setTokenInvalidCallback(() -> {
            called[0] = true;
            XSSpUtil.realLogoutAction();
        });
        // An expired token and a set user id, so that clearing both is visible afterwards.
        BuildConfigs.getInstance().setAccessToken("expired-token");
        UserInfoConfigs.getInstance().setId("1001");

        // Subscribed directly instead of through RetrofitRequestManager, so only XSObserver and
        // the layers under it handle the reply; onNext throws because no user may come back.
        Api.instance().getUserService().getUserInfo(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> o) {
                        throw new AssertionError("no user for an expired token");
                    }
                });
        waitFor(() -> called[0]);

        assertEquals("", BuildConfigs.getInstance().getAccessToken());
        assertTrue(UserInfoConfigs.getInstance().getId().isEmpty());
    }

    @Test
    public void noConnectionReachesTheNetworkError() throws Exception {
        String deadHost;
        // Port 0 binds a free port and the try block closes the socket at once, so the address
        // names a port with nothing listening and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadHost = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // Only the native host is redirected, and the switched flag is set so the request layer is
        // rebuilt for it.
        BuildConfigs.getInstance().setNativeUrl2(deadHost);
        BuildConfigs.getInstance().setSwitchedHost(true);
        String[] failure = new String[1];
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                throw new AssertionError("no answer without a connection");
            }

            @Override
            public void onFailed(String message) {
                failure[0] = message;
            }
        };
        util.sendRequestUseInfo();
        waitFor(() -> failure[0] != null);

        // The whole message is passed as the assertion text, so a mismatch shows what actually
        // arrived.
        assertTrue(failure[0], failure[0].startsWith("网络异常,请检查网络"));
    }

    /**
     * Logs in through the old request layer; the pupil on success, else the failure message.
     */
    private static Object login(String username, String password) {
        // One slot shared by both callbacks, holding the entity on success or the message on
        // failure, so waitFor ends on either.
        Object[] result = new Object[1];
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                result[0] = data;
            }

            @Override
            public void onFailed(String message) {
                result[0] = message;
            }
        };
        util.sendLoginRequest(username, password, "");
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
