package app.viewmodel;

import era.safetynet.payment.apps.model.FCMDataModel;
import a0.p.p;
import a0.p.v;
import e0.c.t.a;
import app.merchant.api.MerchantApiClient;

/**
 * Exposes fcmData for FcmSubscriber to fill. Each instance owns its own API client and
 * disposables.
 */
public final class FcmViewModel extends v {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final a disposables;


    public p<era.safetynet.payment.apps.model.FCMDataModel> fcmData;

    @Override
    public void b() {
        disposables.a();
    }

    public FcmViewModel(){
        super();
        disposables=new a();
        fcmData=new p<FCMDataModel>();
    }
}
