/*
 * Wraps a remote AccountLoginCallback binder so it can travel inside a Parcel. writeToParcel
 * writes the binder, and CREATOR turns it back into a callback interface on the reading side. The
 * constructor is private, so instances only come from unparceling.
 */
package sdk.meizu.auth.callback;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AccountLoginCallback;

public class AccountLoginResponse implements Parcelable {

    private static final String LOG_TAG = "AccountLoginResponse";

    private AccountLoginCallback loginService;

    private AccountLoginResponse(Parcel in) {
        // asInterface gives the local object when the binder lives in this process, otherwise a
        // proxy.
        loginService = AccountLoginCallback.Stub.asInterface(in.readStrongBinder());
    }

    public static final Creator<AccountLoginResponse> CREATOR = new Creator<AccountLoginResponse>() {
        public AccountLoginResponse createFromParcel(Parcel in) {
            return new AccountLoginResponse(in);
        }

        public AccountLoginResponse[] newArray(int size) {
            return new AccountLoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written, so the reading side reaches the same callback object.
        dest.writeStrongBinder(loginService.asBinder());
    }


}
