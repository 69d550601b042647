/*
 * Spring configuration bean that takes all settings and connector helpers from the shared base
 * class unchanged.
 */
package at.letto.testservice.config;

import at.letto.basespringboot.config.BaseMicroServiceConfiguration;

import org.springframework.context.annotation.Configuration;

@Configuration
public class MicroServiceConfiguration extends BaseMicroServiceConfiguration {
}
