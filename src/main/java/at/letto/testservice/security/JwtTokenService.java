package at.letto.testservice.security;

import at.letto.security.LettoToken;
import at.letto.testservice.config.MicroServiceConfiguration;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class JwtTokenService
{

    /**
     * Secret and expiration are read once in the constructor; configuration changes take effect
     * only after the bean is rebuilt.
     */
    private String secret;
    private long expiration;
    private MicroServiceConfiguration microServiceConfiguration;

    /**
     * Secret und Expiration werden aus der MicroServiceConfiguration gelesen.
     *
     * @param microServiceConfiguration
     */
    public JwtTokenService(MicroServiceConfiguration microServiceConfiguration) {
        this.microServiceConfiguration = microServiceConfiguration;
        this.secret = this.microServiceConfiguration.getJwtSecret();
        this.expiration = this.microServiceConfiguration.getJwtExpiration();
    }

    /**
     * Generate LettoToken from String Token
     *
     * @param token
     * @return
     */
    public LettoToken toLettoToken(final String token) {
        // Parses an existing token string against the configured secret rather than issuing a new
        // one.
        return new LettoToken(token,secret);
    }

    /**
     * Generate token for user
     *
     * @param username - Username
     * @param vorname - Vorname
     * @param nachname - Nachname
     * @param activDirectoryname - Benutzername aus dem activDirectory
     * @param email - Email
     * @param id - Id des Users
     * @param idSchule - Id der Schule
     * @param roles - Rollen des Users
     * @return
     */
    public LettoToken generateLettoToken(final String username, final String vorname, final String nachname, final String activDirectoryname,
                                         final String email, final Integer id, final Integer idSchule, final List<String> roles) {
        // Every token from this service gets the same configured lifetime.
        return new LettoToken(secret, this.expiration, username, vorname, nachname, activDirectoryname,
                email, id, idSchule, roles);
    }

    /**
     * Create new Token by old token
     *
     * @param token
     * @return
     */
    public LettoToken refreshToken(final String token)
    {
        // The old token is read with the same secret used for signing, so only tokens issued under
        // the current configured secret can be refreshed.
        final LettoToken lettoToken = new LettoToken(token,secret);
        // Carries every user field over unchanged into a fresh token, so a refresh renews only the
        // lifetime and the signature.
        return generateLettoToken(lettoToken.getUsername(), lettoToken.getVorname(), lettoToken.getNachname(),
                lettoToken.getActiveDirectoryName(), lettoToken.getEmail(), lettoToken.getId(), lettoToken.getIdSchule(), lettoToken.getRoles());
    }

}
