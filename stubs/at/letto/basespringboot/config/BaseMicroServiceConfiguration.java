package at.letto.basespringboot.config;

import org.apache.catalina.connector.Connector;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.springframework.beans.factory.annotation.Value;

/**
 * Stand-in for the shared base configuration of the outside Spring Boot library: it reads the
 * settings of application.properties and builds Tomcat's AJP and HTTPS connectors.
 */
public class BaseMicroServiceConfiguration {

    @Value("${port.http}") private int testHttpPort;
    @Value("${port.https}") private int testHttpsPort;
    @Value("${port.ajp}") private int testAjpPort;
    @Value("${ssl.keystore}") private String keystore;
    @Value("${ssl.keystore-password}") private String keystorePassword;
    @Value("${jwt.secret}") private String jwtSecret;
    @Value("${jwt.expiration}") private long jwtExpiration;
    @Value("${imageservice.uri}") private String imageServiceUri;
    @Value("${imageservice.user}") private String imageServiceUser;
    @Value("${imageservice.password}") private String imageServicePassword;
    @Value("${imageservice.mode}") private String imageServiceMode;
    @Value("${imageservice.tempdir}") private String imageServiceTempDir;

    public int getTestHttpPort() { return testHttpPort; }
    public int getTestHttpsPort() { return testHttpsPort; }
    public int getTestAjpPort() { return testAjpPort; }
    public String getJwtSecret() { return jwtSecret; }
    /** Lifetime of a token in seconds */
    public long getJwtExpiration() { return jwtExpiration; }
    public String getImageServiceUri() { return imageServiceUri; }
    public String getImageServiceUser() { return imageServiceUser; }
    public String getImageServicePassword() { return imageServicePassword; }
    public String getImageServiceMode() { return imageServiceMode; }
    public String getImageServiceTempDir() { return imageServiceTempDir; }

    /** AJP/1.3 on Tomcat's default loopback address, without a secret */
    public Connector createAjpConnector(int port) {
        final Connector connector = new Connector("AJP/1.3");
        connector.setPort(port);
        connector.setProperty("secretRequired", "false");
        return connector;
    }

    /** HTTPS with the keystore from the classpath */
    public Connector createSslConnector(int port) {
        final Connector connector = new Connector();
        connector.setPort(port);
        connector.setScheme("https");
        connector.setSecure(true);
        connector.setProperty("SSLEnabled", "true");
        final SSLHostConfig ssl = new SSLHostConfig();
        final SSLHostConfigCertificate certificate = new SSLHostConfigCertificate(ssl, SSLHostConfigCertificate.Type.UNDEFINED);
        certificate.setCertificateKeystoreFile(keystore);
        certificate.setCertificateKeystorePassword(keystorePassword);
        ssl.addCertificate(certificate);
        connector.addSslHostConfig(ssl);
        return connector;
    }
}
