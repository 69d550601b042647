/*
 * Starts the whole application on the fixed ports from its test properties, so those ports must be
 * free, and checks it from outside. It tests Basic-auth logins over HTTP and HTTPS and the AJP
 * CPing/CPong handshake. It tests issuing, reading and refreshing JWTs, and the refusal of
 * spliced, foreign-signed and expired ones. It also tests message localisation and that the image
 * service is created only once.
 */
package at.letto.testservice;

import at.letto.security.LettoToken;
import at.letto.service.rest.RestImageService;
import at.letto.testservice.config.MicroServiceConfiguration;
import at.letto.testservice.config.TomcatConfiguration;
import at.letto.testservice.security.JwtTokenService;
import at.letto.testservice.service.LettoService;
import com.auth0.jwt.JWT;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ssl.SslBundles;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import java.net.*;
import java.net.http.*;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

// HTTP not on Spring's default port; trusts only the shipped self-signed certificate
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {"port.http=8181",
        "spring.ssl.bundle.jks.shipped.truststore.location=classpath:${ssl.keystore}",
        "spring.ssl.bundle.jks.shipped.truststore.password=${ssl.keystore-password}"})
class TestserviceApplicationTests {

    @Autowired
    TomcatConfiguration tomcatConfiguration;
    @Autowired
    MicroServiceConfiguration microServiceConfiguration;
    @Autowired
    JwtTokenService jwtTokenService;
    @Autowired
    LettoService lettoService;
    @Autowired
    ApplicationContext context;
    @Autowired
    SslBundles sslBundles;

    @Test
    void listensOnThreePortsAndChecksLogins() throws Exception {
        // The SSL context comes from the truststore bundle named "shipped" declared above, so the
        // HTTPS request can finish its handshake against the server's certificate.
        final HttpClient client = HttpClient.newBuilder().sslContext(sslBundles.getBundle("shipped").createSslContext()).build();
        final String http = "http://localhost:" + tomcatConfiguration.getHttpPort() + "/";
        // A 404 shows the login passed authentication and only then found nothing at the root
        // path; a refused login gives 401 instead.
        assertEquals(404, status(client, "https://localhost:" + tomcatConfiguration.getHttpsPort() + "/", "admin:admin123"));
        assertEquals(404, status(client, http, "lehrer:lehrer123"));
        assertEquals(401, status(client, http, "admin:wrong"));
        // Another account's valid password is still refused, so passwords are checked per user and
        // not against a shared list.
        assertEquals(401, status(client, http, "admin:lehrer123"));
        assertEquals(401, status(client, http, "nobody:admin123"));
        // HttpClient cannot speak AJP, so a raw socket sends the five-byte packet: magic 0x1234,
        // length 1, type 10; the CPong reply is 'A','B', length 1, type 9.
        try (Socket ajp = new Socket(InetAddress.getLoopbackAddress(), tomcatConfiguration.getAjpPort())) {
            ajp.getOutputStream().write(new byte[]{0x12, 0x34, 0, 1, 10}); // AJP CPing
            // readNBytes waits for five bytes or end of stream, so a shorter reply fails the
            // comparison instead of hanging on a partial read.
            assertArrayEquals(new byte[]{'A', 'B', 0, 1, 9}, ajp.getInputStream().readNBytes(5)); // CPong
        }
    }

    // Sends the login as "user:password" in Base64, for example "admin:admin123" becomes "Basic
    // YWRtaW46YWRtaW4xMjM=", throws the body away and returns only the status code.
    private static int status(HttpClient client, String url, String login) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(url))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes())).build(),
                HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    @Test
    void issuesReadsRefreshesAndRefusesTokens() throws Exception {
        // Expected claims in the same order that fields() reads them back, so one list comparison
        // covers every claim.
        final List<Object> user = List.of("mmuster", "Max", "Muster", "AD\\mmuster", "max@example.org", 7, 3, List.of("ADMIN", "USER"));
        final LettoToken issued = jwtTokenService.generateLettoToken("mmuster", "Max", "Muster", "AD\\mmuster", "max@example.org", 7, 3, List.of("ADMIN", "USER"));
        assertEquals(user, fields(jwtTokenService.toLettoToken(issued.getToken())));
        // JWT expiry times are whole seconds, so without this pause the refreshed token could
        // carry the same expiry and the after() check would fail.
        Thread.sleep(1000);
        final LettoToken refreshed = jwtTokenService.refreshToken(issued.getToken());
        assertEquals(user, fields(jwtTokenService.toLettoToken(refreshed.getToken())));
        assertTrue(JWT.decode(refreshed.getToken()).getExpiresAt().after(JWT.decode(issued.getToken()).getExpiresAt()));

        // Each token splits into header, payload and signature; the spliced token keeps the issued
        // signature but carries the refreshed payload, so the signature no longer matches.
        final String[] a = issued.getToken().split("\\."), b = refreshed.getToken().split("\\.");
        assertThrows(SignatureVerificationException.class, () -> jwtTokenService.toLettoToken(a[0] + "." + b[1] + "." + a[2]));
        // Signed with a different secret, so refreshToken must verify the signature before it
        // issues anything.
        final LettoToken foreign = new LettoToken("another-secret", 60L, "mmuster", null, null, null, null, 7, 3, List.of());
        assertThrows(SignatureVerificationException.class, () -> jwtTokenService.refreshToken(foreign.getToken()));
        // Uses the right secret but an expiry sixty seconds in the past, so only the expiry check
        // can reject it.
        final LettoToken expired = new LettoToken(microServiceConfiguration.getJwtSecret(), -60L, "mmuster", null, null, null, null, 7, 3, List.of());
        assertThrows(TokenExpiredException.class, () -> jwtTokenService.toLettoToken(expired.getToken()));
    }

    // List.of throws NullPointerException on a null element, so this works only for tokens whose
    // claims are all set, as in the issued and refreshed ones.
    private static List<Object> fields(LettoToken token) {
        return List.of(token.getUsername(), token.getVorname(), token.getNachname(), token.getActiveDirectoryName(),
                token.getEmail(), token.getId(), token.getIdSchule(), token.getRoles());
    }

    @Test
    void localisesMessagesAndKeepsOneImageService() {
        assertEquals("Willkommen", context.getMessage("welcome", null, Locale.GERMAN));
        // No French text exists for the key, so the lookup is expected to fall back to the base
        // text.
        assertEquals("Welcome", context.getMessage("welcome", null, Locale.FRENCH));
        final RestImageService imageService = lettoService.getImageService();
        assertNotNull(imageService);
        // assertSame checks that a second call returns the very same instance, not an equal new
        // one.
        assertSame(imageService, lettoService.getImageService());
    }
}
