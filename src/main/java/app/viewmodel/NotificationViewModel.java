package app.viewmodel;

import era.safetynet.payment.apps.model.NotificationDataModel;

import java.util.List;

import a0.p.p;
import a0.p.v;
import e0.c.t.a;
import app.merchant.api.MerchantApiClient;

/**
 * Exposes notificationList for NotificationSubscriber to fill. Each instance owns its own API
 * client and disposables.
 */
public final class NotificationViewModel extends v {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final a disposables;


    public p<List<NotificationDataModel>> notificationList;

    public NotificationViewModel(){
        super();
        disposables=new a();
        notificationList=new p<List<NotificationDataModel>>();
    }

}
