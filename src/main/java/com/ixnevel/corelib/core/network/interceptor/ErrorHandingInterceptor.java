package com.ixnevel.corelib.core.network.interceptor;

import android.support.annotation.NonNull;

import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.utils.XSSpUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns what went wrong on the way to the service into the network layer's exceptions: no
 * connection becomes {@link XSNetWorkException}, HTTP 401 {@link XSTokenInvalidException}, any
 * other unsuccessful HTTP answer {@link XSServerException}.
 */
public class ErrorHandingInterceptor implements Interceptor {

    private static final int HTTP_UNAUTHORIZED = 401;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (XSServerException | XSTokenInvalidException e) {
            throw e;
        } catch (IOException e) {
            // Status 0 marks a failure with no HTTP answer, and the message is the cause's
            // toString().
            throw new XSNetWorkException(0, e.toString());
        }
        // 401 is checked before isSuccessful() so that it gets its own type.
        if (response.code() == HTTP_UNAUTHORIZED) {
            throw new XSTokenInvalidException(response);
        }
        if (!response.isSuccessful()) {
            throw new XSServerException(response);
        }
        return response;
    }

    /**
     * Logs the pupil out when the error says the token is no longer valid.
     *
     * @return true when it did, so that the caller reports nothing more
     */
    public static boolean checkXSTokenInvalidException(Throwable e) {
        // Only the token-invalid type logs out. Any other error returns false with nothing done.
        if (e instanceof XSTokenInvalidException) {
            XSSpUtil.logout();
            return true;
        }
        return false;
    }
}
