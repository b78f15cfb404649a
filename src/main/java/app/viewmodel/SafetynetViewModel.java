package app.viewmodel;

import era.safetynet.payment.apps.model.Safetynet_Data_Model;

import java.util.List;

import a0.p.p;
import a0.p.v;
import e0.c.t.a;
import app.merchant.api.MerchantApiClient;

/**
 * Exposes safetynetList for SafetynetSubscriber to fill. Each instance owns its own API client and
 * disposables.
 */
public final class SafetynetViewModel extends v {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final a disposables;


    public p<List<Safetynet_Data_Model>> safetynetList;

    public SafetynetViewModel(){
        super();
        disposables=new a();
        safetynetList=new p<List<Safetynet_Data_Model>>();
    }
}
