/*
 * Tests NetUtils.fromJson on replies that do not fit DataResult<UserInfo>. An HTML error page
 * gives null, while a reply whose data is an empty string still yields its status and message.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.*;

import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;

/** The reply parser behind every screen: a reply that does not fit the type still comes back as its envelope or null. */
public class NetUtilsTest {
	private static final Type TYPE = new TypeToken<DataResult<UserInfo>>() {}.getType();

	@Test
	public void repliesThatDoNotFitGiveTheEnvelopeOrNull() {
		assertNull(NetUtils.fromJson("<html><body>502 Bad Gateway</body></html>", TYPE, null));
		DataResult<UserInfo> r = NetUtils.fromJson("{\"status\":\"400\",\"message\":\"手机号\\\"1380\\\"无效\",\"data\":\"\"}", TYPE, null);
		assertEquals("400", r.getStatus());
		// The escaped quotes in the message come back unescaped.
		assertEquals("手机号\"1380\"无效", r.getMessage());
	}
}
