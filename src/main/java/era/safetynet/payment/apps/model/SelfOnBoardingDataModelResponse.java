package era.safetynet.payment.apps.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelfOnBoardingDataModelResponse {
    // Reply of every self-onboarding call: out_code "0" means success, out_message says why not.
    @SerializedName("out_code")
    public String out_code;
    @SerializedName("out_message")
    public String out_message;
    // The server may leave the OTP out of its reply (it goes by SMS): Kotlin reads it as nullable.
    @Nullable
    @SerializedName("otp")
    public String otp;
    @SerializedName("token")
    public String token;
    @SerializedName("x_mobile_token")
    public String x_mobile_token;
    // One row of a list: product, profession or relation.
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("code")
    public String code;
    @SerializedName("categoryCode")
    public String categoryCode;
    @SerializedName("channelCode")
    public String channelCode;
    @SerializedName("status")
    public String status;
    @SerializedName("description")
    public String description;
    // NID data.
    @SerializedName("nid")
    public String nid;
    @SerializedName("dob")
    public String dob;
    @SerializedName("image")
    public String image;
    @SerializedName("nameBan")
    public String nameBan;
    @SerializedName("nameEng")
    public String nameEng;
    @SerializedName("spouseName")
    public String spouseName;
    @SerializedName("fatherName")
    public String fatherName;
    @SerializedName("motherName")
    public String motherName;
    @SerializedName("pin")
    public String pin;
    @SerializedName("presentDivision")
    public String presentDivision;
    @SerializedName("permanentDivision")
    public String permanentDivision;
    @SerializedName("presentDistrict")
    public String presentDistrict;
    @SerializedName("permanentDistrict")
    public String permanentDistrict;
    @SerializedName("presentUpozila")
    public String presentUpozila;
    @SerializedName("permanentUpozila")
    public String permanentUpozila;
    @SerializedName("presentRmo")
    public String presentRmo;
    @SerializedName("permanentRmo")
    public String permanentRmo;
    @SerializedName("presentRegion")
    public String presentRegion;
    @SerializedName("permanentRegion")
    public String permanentRegion;
    @SerializedName("presentUnionOrWard")
    public String presentUnionOrWard;
    @SerializedName("permanentUnionOrWard")
    public String permanentUnionOrWard;
    @SerializedName("presentWardForUnionPorishod")
    public String presentWardForUnionPorishod;
    @SerializedName("permanentWardForUnionPorishod")
    public String permanentWardForUnionPorishod;
    @SerializedName("presentPostOffice")
    public String presentPostOffice;
    @SerializedName("permanentPostOffice")
    public String permanentPostOffice;
    @SerializedName("presentPostalCode")
    public String presentPostalCode;
    @SerializedName("permanentPostalCode")
    public String permanentPostalCode;
    @SerializedName("presentHomeOrHoldingNo")
    public String presentHomeOrHoldingNo;
    @SerializedName("permanentHomeOrHoldingNo")
    public String permanentHomeOrHoldingNo;
    @SerializedName("presentAdditionalVillageOrRoad")
    public String presentAdditionalVillageOrRoad;
    @SerializedName("permanentAdditionalVillageOrRoad")
    public String permanentAdditionalVillageOrRoad;
    @SerializedName("presentAdditionalMouzaOrMoholla")
    public String presentAdditionalMouzaOrMoholla;
    @SerializedName("permanentAdditionalMouzaOrMoholla")
    public String permanentAdditionalMouzaOrMoholla;
    @SerializedName("presentCityCorporationOrMunicipality")
    public String presentCityCorporationOrMunicipality;
    @SerializedName("permanentCityCorporationOrMunicipality")
    public String permanentCityCorporationOrMunicipality;
    // One row of an address list: division, district, upazila, union or branch.
    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("divisionCode")
    public String divisionCode;
    @SerializedName("divisionShortName")
    public String divisionShortName;
    @SerializedName("divisionName")
    public String divisionName;
    @SerializedName("districtCode")
    public String districtCode;
    @SerializedName("districtCodeGov")
    public String districtCodeGov;
    @SerializedName("districtName")
    public String districtName;
    @SerializedName("upazilaCode")
    public String upazilaCode;
    @SerializedName("upazilaCodeGov")
    public String upazilaCodeGov;
    @SerializedName("upazilaName")
    public String upazilaName;
    @SerializedName("unionCode")
    public String unionCode;
    @SerializedName("unionName")
    public String unionName;
    @SerializedName("branchCode")
    public String branchCode;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("branchAddress")
    public String branchAddress;
    // The division list reply carries the district and branch lists too.
    @SerializedName("divisionList")
    public List<SelfOnBoardingDataModelResponse> divisionList;
    @SerializedName("districtList")
    public List<SelfOnBoardingDataModelResponse> districtList;
    @SerializedName("branchList")
    public List<SelfOnBoardingDataModelResponse> branchList;

    public String getOut_code() {
        return out_code;
    }

    public String getOut_message() {
        return out_message;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
