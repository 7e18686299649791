/*
 * Carries an AuthCallback binder between processes, normally as the "auth_response" Intent extra,
 * so the receiver can report an authorization result back to the caller. The result can be a code,
 * a token or an OAuthError. Instances only come from unparceling through CREATOR, usually via
 * fromIntent. Each send method calls the remote callback; a RemoteException is printed and
 * dropped, so the sender sees no failure.
 */
package sdk.meizu.auth.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

import unnamed.AuthCallback;

public class AuthResponse implements Parcelable {
    private static final String LOG_TAG = "AuthResponse";

    private AuthCallback authService;

    private AuthResponse(Parcel in) {
        // The callback becomes a local object or a binder proxy, depending on which process owns
        // it.
        authService = AuthCallback.Stub.asInterface(in.readStrongBinder());
    }

    public static final Creator<AuthResponse> CREATOR = new Creator<AuthResponse>() {
        public AuthResponse createFromParcel(Parcel in) {
            return new AuthResponse(in);
        }

        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 发送code 授权码给调用方
     *
     * @param code 授权码
     */
    public void sendCode(String code) {
        try {
            // The call crosses into the caller's process, which may have died, hence the
            // RemoteException handling.
            authService.onGetCode(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送成功的token给调用方
     *
     * @param authToken token
     */
    public void sendToken(OAuthToken authToken) {
        try {
            authService.onGetToken(authToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送错误给调用方
     *
     * @param oAuthError error
     */
    public void sendError(OAuthError oAuthError) {
        try {
            // The error is parceled through its map-based writeToParcel on the way to the caller.
            authService.onError(oAuthError);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the same binder lets the response be forwarded again without losing its link to
        // the caller.
        dest.writeStrongBinder(authService.asBinder());
    }

    /**
     * 从intent 中获取{@link AuthResponse}
     *
     * @param intent 授权返回的Intent
     * @return Auth Response
     */
    public static AuthResponse fromIntent(Intent intent) {
        // Returns null when the extra is absent. The generic return type is inferred as
        // AuthResponse.
        return intent.getParcelableExtra("auth_response");
    }

}
