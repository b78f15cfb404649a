package app.viewmodel;

import java.util.List;

import a0.p.p;
import a0.p.v;
import e0.c.t.a;
import era.safetynet.payment.apps.model.Commission_Data_Model;
import app.merchant.api.MerchantApiClient;

/**
 * Exposes commissionList for CommissionSubscriber to fill. Each instance owns its own API client
 * and disposables.
 */
public final class CommissionViewModel extends v {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final a disposables;


    public p<List<Commission_Data_Model>> commissionList;

    @Override
    public void b() {
        disposables.a();
    }

    public CommissionViewModel(){
        super();
        disposables=new a();
        commissionList=new p<List<Commission_Data_Model>>();
    }
}
