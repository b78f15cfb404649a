/*
 * Mutable request holder for a request code and an NID or document number, both starting as empty
 * strings until set.
 */
package era.safetynet.payment.apps.model

class Safetynet_Model {

     var request_code: String
     var nid_or_doc_number: String

    init {
        request_code = ""
        nid_or_doc_number = ""
    }
}
