/*
 * Checks JsonResponseParser on the server's result_code, result_msg and result_data envelope: the
 * result type comes from a full generic Type, code E00003 marks an expired token, and a body that
 * is not JSON throws. It also checks parseIatResult on speech-recognition JSON.
 */
package com.obsato.plug.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

public class JsonResponseParserTest {

    private final JsonResponseParser parser = new JsonResponseParser();

    @Test
    public void parsesTheEnvelopeIntoTheRequestedResultType() throws Throwable {
        // The anonymous TypeToken subclass captures the full JsonResults<List<String>> type, so
        // result_data is read as a list of strings and not as a raw object.
        @SuppressWarnings("unchecked")
        JsonResults<List<String>> results = (JsonResults<List<String>>) parser.parse(
                new TypeToken<JsonResults<List<String>>>() {
                }.getType(), JsonResults.class,
                "{\"result_code\":\"1\",\"result_msg\":\"success\",\"result_data\":[\"a\",\"b\"]}");
        // Result code "1" counts as ok.
        assertTrue(results.isStatusOk());
        assertEquals(2, results.getResult_data().size());
        assertFalse(results.isTokenInvalid());
    }

    @Test
    public void anExpiredTokenIsReportedAsSuch() throws Throwable {
        JsonResults<?> results = (JsonResults<?>) parser.parse(new TypeToken<JsonResults<Object>>() {
        }.getType(), JsonResults.class, "{\"result_code\":\"E00003\",\"result_msg\":\"token\",\"result_data\":{}}");
        // E00003 is neither ok nor success, and is reported as an invalid token.
        assertFalse(results.isStatusOk());
        assertTrue(results.isTokenInvalid());
    }

    @Test
    public void aBodyThatIsNotJsonIsAnError() {
        // Any Throwable from parse passes the test; only a normal return fails it.
        try {
            parser.parse(new TypeToken<JsonResults<Object>>() {
            }.getType(), JsonResults.class, "<html>502 Bad Gateway</html>");
            fail("expected a parse error");
        } catch (Throwable expected) {
            // xUtils hands this to the callback's onError
        }
    }

    @Test
    public void speechResultsJoinTheFirstCandidateOfEachSlot() {
        // Takes the first cw word of each ws slot and joins them: "plant" then " A" gives "plant
        // A"; the second candidate "plan" is ignored.
        String json = "{\"ws\":[{\"cw\":[{\"w\":\"plant\"},{\"w\":\"plan\"}]},{\"cw\":[{\"w\":\" A\"}]}]}";
        assertEquals("plant A", JsonResponseParser.parseIatResult(json));
        // Text that is not JSON yields an empty string rather than an exception.
        assertEquals("", JsonResponseParser.parseIatResult("no json"));
    }
}
