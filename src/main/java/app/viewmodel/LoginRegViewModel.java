package app.viewmodel;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import a0.p.p;
import a0.p.v;
import e0.c.t.a;
import app.merchant.api.MerchantApiClient;

/**
 * Keeps three separate holders of the same model type. LoginStatusSubscriber fills registerData
 * and LoginDetailSubscriber fills statusData.
 */
public final class LoginRegViewModel extends v {

    public final MerchantApiClient useCase = new MerchantApiClient();

    public final a disposables;


    public p<Login_Reg_Data_Model> loginData;

    public p<Login_Reg_Data_Model> registerData;

    public p<Login_Reg_Data_Model> statusData;

    @Override
    public void b() {
        disposables.a();
    }

    public LoginRegViewModel(){
        super();
        disposables=new a();
        loginData=new p<Login_Reg_Data_Model>();
        registerData=new p<Login_Reg_Data_Model>();
        statusData=new p<Login_Reg_Data_Model>();
    }
}
