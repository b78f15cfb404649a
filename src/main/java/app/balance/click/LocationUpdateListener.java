package app.balance.click;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class LocationUpdateListener implements OnSuccessListener<Location> {
    public final Welcome_Activity activity;

    @Override
    public final void onSuccess(Location location) {
        // A null location is logged, and the stored coordinates are left as they were.
        Log.e("after lat-->", String.valueOf(location != null ? Double.valueOf(location.getLatitude()) : null));
        Log.e("lng-->", String.valueOf(location != null ? Double.valueOf(location.getLongitude()) : null));
        if (location != null) {
            GlobalVariable globalVariable = Welcome_Activity.getGlobalVariable(this.activity);
            globalVariable.setLatitude(String.valueOf(location != null ? Double.valueOf(location.getLatitude()) : null));
            GlobalVariable globalVariable2 = Welcome_Activity.getGlobalVariable(this.activity);
            globalVariable2.setLongitude(String.valueOf(location != null ? Double.valueOf(location.getLongitude()) : null));
        }
    }

    public LocationUpdateListener(Welcome_Activity welcome_Activity) {
        this.activity = welcome_Activity;
    }
}
