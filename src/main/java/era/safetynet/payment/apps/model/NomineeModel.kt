/*
 * Holds one nominee's details, plus guardian details and photos in four forms: multipart upload
 * parts, bitmaps, strings and raw bytes. The constructor takes every value, and the init block
 * copies them into mutable properties. Text fields are nullable with empty defaults. Photo objects
 * are lateinit and are set only when a non-null argument arrives, so any of them may stay unset.
 */
package era.safetynet.payment.apps.model

import android.graphics.Bitmap

import okhttp3.MultipartBody

class NomineeModel(
    isAdult: Boolean,
    name: String,
    relation: String,
    relationDisplay: String,
    dateOfBirth: String,
    percentage: Int,
    guardianName: String,
    guardianNid: String,
    guardianRelation: String,
    guardianRelationDisplay: String,
    guardianAddress: String,
    nomineePhoto: MultipartBody.Part?,
    guardianPhoto: MultipartBody.Part?,
    nomineePhotoBitmap: Bitmap?,
    guardianPhotoBitmap: Bitmap?,
    nomineePhoto64: String,
    guardianPhoto64: String,
    nomineePhotoByte: ByteArray?,
    guardianPhotoByte: ByteArray?) {
    /**
     * Has no initializer because init assigns it.
     */
    var isAdult: Boolean?
    var name: String? = ""
    var relation: String? = ""
    var relationDisplay: String? = ""
    var dateOfBirth: String? = ""
    /**
     * A non-null Int has no default, so the assignment in init is its only source of a value.
     */
    var percentage: Int
    var guardianName: String? = ""
    var guardianNid: String? = ""
    var guardianRelation: String? = ""
    var guardianRelationDisplay: String? = ""
    var guardianAddress: String? = ""
    /**
     * These fields are lateinit instead of nullable, so reading one that init never set throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    lateinit var nomineePhoto: MultipartBody.Part
    lateinit var guardianPhoto: MultipartBody.Part

    lateinit var nomineePhotoByte: ByteArray
    lateinit var guardianPhotoByte: ByteArray
    lateinit var nomineePhotoBitmap: Bitmap
    lateinit var guardianPhotoBitmap: Bitmap
    var nomineePhoto64: String? = ""
    var guardianPhoto64: String? = ""
    init {
        this.isAdult = isAdult
        this.name = name
        this.relation = relation
        this.relationDisplay = relationDisplay
        this.dateOfBirth = dateOfBirth
        this.percentage = percentage
        this.guardianName = guardianName
        this.guardianNid = guardianNid
        this.guardianRelation = guardianRelation
        this.guardianRelationDisplay = guardianRelationDisplay
        this.guardianAddress = guardianAddress
        this.nomineePhoto64 = nomineePhoto64
        this.guardianPhoto64 = guardianPhoto64
        // A null argument leaves its lateinit field unset instead of failing, so each photo form
        // can be supplied on its own.
        if (nomineePhotoByte !=null)
        {
            this.nomineePhotoByte = nomineePhotoByte
        }
        if (guardianPhotoByte !=null)
        {
            this.guardianPhotoByte = guardianPhotoByte
        }
        if (nomineePhotoBitmap !=null)
        {
            this.nomineePhotoBitmap = nomineePhotoBitmap
        }
        if (guardianPhotoBitmap !=null)
        {
            this.guardianPhotoBitmap = guardianPhotoBitmap
        }
        if (nomineePhoto !=null)
        {
            this.nomineePhoto = nomineePhoto
        }
        if (guardianPhoto !=null)
        {
            this.guardianPhoto = guardianPhoto
        }

        }

    }
