package app.viewmodel;

import era.safetynet.payment.apps.model.OperatorList_DataModel;
import era.safetynet.payment.apps.model.RechargeResult_DataModel;

import java.util.List;

import a0.p.p;
import a0.p.v;
import e0.c.t.a;
import app.merchant.api.MerchantApiClient;

/**
 * Serves both the operator list and the recharge result. OperatorSubscriber and RechargeSubscriber
 * fill them through one shared API client.
 */
public final class RechargeViewModel extends v {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final a disposables;


    public p<List<OperatorList_DataModel>> operatorList;

    @Override
    public void b() {
        disposables.a();
    }

    public p<era.safetynet.payment.apps.model.RechargeResult_DataModel> rechargeResult;

    public RechargeViewModel(){
        super();
        disposables=new a();
        operatorList=new p<List<OperatorList_DataModel>>();
        // an extra instance that is never stored
        new p<>();
        rechargeResult=new p<RechargeResult_DataModel>();
    }
}
