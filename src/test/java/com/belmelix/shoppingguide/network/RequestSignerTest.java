/*
 * Checks that RequestSigner's sign value is signature() over the rest of the map and changes with
 * a parameter, then that the API host refuses requests without a matching sign.
 */
package com.belmelix.shoppingguide.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void signatureCoversEveryParameterAndTheStandInRefusesAnUnsignedRequest() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("list/cates"));
        Map<String, Object> signed = RequestSigner.sign(params, RuntimeEnvironment.getApplication());
        // The sign is removed before comparing because the signature is computed over the map
        // without it.
        String sign = (String) signed.remove("sign");
        assertEquals(RequestSigner.signature(signed), sign);
        signed.put("r", RequestSigner.encode("list/goods"));
        assertNotEquals(sign, RequestSigner.signature(signed));

        String url = Host.api().url() + "api?r=" + RequestSigner.encode("index/config");
        HttpURLConnection unsigned = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(HttpURLConnection.HTTP_FORBIDDEN, unsigned.getResponseCode());
        // This sign was made for r=list/cates, so pairing it with r=index/config must still be
        // refused.
        HttpURLConnection forged = (HttpURLConnection) new URL(url + "&sign=" + sign).openConnection();
        assertEquals(HttpURLConnection.HTTP_FORBIDDEN, forged.getResponseCode());
    }
}
