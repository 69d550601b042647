/*
 * Sets up the embedded Tomcat server and its message source. The constructor reads the HTTP, HTTPS
 * and AJP ports from MicroServiceConfiguration once and keeps them. The factory bean then adds AJP
 * and HTTPS connectors on those ports, and the nested customizer puts the main HTTP connector on
 * httpPort.
 */
package at.letto.testservice.config;

import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

@Configuration
public class TomcatConfiguration {

    /**
     * Supplies both the port numbers and the connector-building helpers used by
     * servletHTTPContainer.
     */
    private MicroServiceConfiguration microServiceConfiguration;

    /**
     * Read only by the nested CustomContainer, which applies it to the factory's main connector.
     */
    private int httpPort;
    private int httpsPort;
    private int ajpPort;

    /**
     * The ports are copied here, so later changes in the configuration object do not reach this
     * bean.
     */
    public TomcatConfiguration(MicroServiceConfiguration microServiceConfiguration) {
        this.microServiceConfiguration = microServiceConfiguration;
        httpPort  = this.microServiceConfiguration.getTestHttpPort();
        httpsPort = this.microServiceConfiguration.getTestHttpsPort();
        ajpPort   = this.microServiceConfiguration.getTestAjpPort();
    }

    /**
     * Erstellung des Tomcat Servers
     *
     * @return
     */
    @Bean
    public ServletWebServerFactory servletHTTPContainer() {
        // Tomcat Grundserver
        final TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory();
        // AJP Connector
        tomcat.addAdditionalTomcatConnectors(microServiceConfiguration.createAjpConnector(ajpPort));
        // HTTPS Connector
        tomcat.addAdditionalTomcatConnectors(microServiceConfiguration.createSslConnector(httpsPort));

        // The factory's own default connector is not given a port here; CustomContainer sets it to
        // httpPort.
        return tomcat;
    }

    /**
     * Localisierung Setup Tomcat default messages.properties
     *
     * @return
     */
    @Bean
    public MessageSource messageSource() {
        // The reloadable variant re-reads the property files at runtime, so edited messages take
        // effect without a restart.
        final ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();
        // The basename resolves to messages.properties and its locale variants, such as
        // messages_de.properties, in the locale folder on the classpath.
        messageSource.setBasename("classpath:locale/messages");
        messageSource.setCacheSeconds(10);  // reload messages every 10 seconds
        return messageSource;
    }

    /**
     * Verwendeter HTTP Port
     * @return
     */
    public int getHttpPort() {
        // Returns the port captured at construction, not a value looked up again in the
        // configuration.
        return httpPort;
    }

    /**
     * Verwendeter HTTPS Port
     * @return
     */
    public int getHttpsPort() {
        return httpsPort;
    }

    /**
     * Verwendeter AJP Port
     * @return
     */
    public int getAjpPort() {
        return ajpPort;
    }

    /**
     * Konfiguration des Tomcat Servers
     */
    @Configuration
    public class CustomContainer
            implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {
        /**
         * As a non-static inner class it reads httpPort from the enclosing TomcatConfiguration
         * instance.
         */
        @Override
        public void customize(ConfigurableServletWebServerFactory factory) {
            // Tomcat Port für HTTP
            factory.setPort(httpPort);
        }
    }


}
