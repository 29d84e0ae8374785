/*
 * Turns a string made of a gauth| prefix and a JSON object into a token string plus an auth map.
 * parse strips the prefix, reads the JSON into a map and picks its token and auth entries.
 */
package app.auth;

import java.io.IOException;
import java.util.Map;

public class GauthToken {
    private final String token;
    private final Map authData;

    public GauthToken(String token, Map authData) {
        this.token = token;
        this.authData = authData;
    }

    public static GauthToken parse(String token) {
        // Strings without the prefix yield null rather than an error.
        if (!token.startsWith("gauth|")) {
            return null;
        }

        String json = token.substring("gauth|".length());
        try {
            final Map registry = JsonMapParser.parseMap(json);
            return new GauthToken(
                    (String) registry.get("token"),
                    (Map) registry.get("auth")
            );
        }

        catch (IOException e) {
            // A malformed JSON body surfaces as an unchecked exception that keeps the parser's
            // cause.
            throw new RuntimeException("Failed to parse gauth token", e);
        }
    }

    public Map getAuthData() {
        return authData;
    }

    public String getToken() {
        return token;
    }
}
