/*
 * Checks that AccountApi.checkBindAccount reports a found account, an unknown account and an
 * unreachable server through the right callback.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.helper.AccountApi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AccountApiTest extends SdkTestBase {

    /**
     * Records the mobile on success, or the code and message on failure, and waits for either. The
     * returned list shows which path ran.
     */
    private List<Object> call(String account) throws Exception {
        List<Object> result = new ArrayList<>();
        AccountApi.checkBindAccount(account, new InnerCallback<BindingEntity>() {
            @Override
            public void onSuccess(BindingEntity data, String msg) {
                result.add(data.getMobile());
            }

            @Override
            public void onFailure(int code, String msg) {
                result.add(code);
                result.add(msg);
            }
        });
        await(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void answersMapToSuccessOrFailure() throws Exception {
        signIn("10001");
        assertEquals("[13800138000]", call("phone_user").toString());
        assertEquals("[-1051, 账号不存在]", call("nobody").toString());
        // With the server stopped, the call fails with code -1 and some message whose text is not
        // pinned.
        server.stop();
        List<Object> refused = call("phone_user");
        assertEquals(-1, refused.get(0));
        assertNotNull(refused.get(1));
    }
}
