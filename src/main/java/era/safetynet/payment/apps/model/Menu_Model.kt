/*
 * Stores a menu name, image id and softcode, copied from constructor arguments into mutable
 * nullable properties.
 */
package era.safetynet.payment.apps.model

class Menu_Model(menuName: String, imageId: Int, softcode: String)
{
    var menuName: String? = ""
    var imageId: Int? = 0
    var softcode: String? = ""

    init {
        this.menuName = menuName
        this.imageId = imageId
        this.softcode = softcode
    }
}
