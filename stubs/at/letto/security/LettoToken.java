package at.letto.security;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.time.Instant;
import java.util.List;

/**
 * Stand-in for the token class of the outside security library: a JWT signed with HMAC-SHA256,
 * made and checked by java-jwt.
 */
public class LettoToken {

    private final String token;
    private final DecodedJWT jwt;

    /** Reads a token; a changed, foreign or expired one throws java-jwt's JWTVerificationException */
    public LettoToken(String token, String secret) {
        this.token = token;
        this.jwt = JWT.require(Algorithm.HMAC256(secret)).build().verify(token);
    }

    /** Signs a new token that expires after expiration seconds */
    public LettoToken(String secret, Long expiration, String username, String vorname, String nachname, String activeDirectoryName,
                      String email, Integer id, Integer idSchule, List<String> roles) {
        this.token = JWT.create().withSubject(username).withClaim("vorname", vorname).withClaim("nachname", nachname)
                .withClaim("activeDirectoryName", activeDirectoryName).withClaim("email", email).withClaim("id", id)
                .withClaim("idSchule", idSchule).withClaim("roles", roles)
                .withExpiresAt(Instant.now().plusSeconds(expiration)).sign(Algorithm.HMAC256(secret));
        this.jwt = JWT.decode(token);
    }

    public String getToken() { return token; }
    public String getUsername() { return jwt.getSubject(); }
    public String getVorname() { return jwt.getClaim("vorname").asString(); }
    public String getNachname() { return jwt.getClaim("nachname").asString(); }
    public String getActiveDirectoryName() { return jwt.getClaim("activeDirectoryName").asString(); }
    public String getEmail() { return jwt.getClaim("email").asString(); }
    public Integer getId() { return jwt.getClaim("id").asInt(); }
    public Integer getIdSchule() { return jwt.getClaim("idSchule").asInt(); }
    public List<String> getRoles() { return jwt.getClaim("roles").asList(String.class); }
}
