package era.safetynet.payment.apps.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LoginResponseJsonTest {

    @Test
    fun serverKeysFillTheModelAndMissingKeysStayNull() {
        val json = """{"out_code":"0","agentName":"Rahim Store","lastLoginDate":"15-12-2026",
            "totalComissionAmount":"12.50","merchantAccountNo":"0101000000001"}"""
        val data = Gson().fromJson(json, Login_Reg_Data_Model::class.java)
        assertEquals("0", data.out_code)
        assertEquals("Rahim Store", data.agentName)
        assertEquals("12.50", data.totalComissionAmount)
        assertEquals("0101000000001", data.merchantAccountNo)
        assertNull(data.errorMessage)
    }
}
