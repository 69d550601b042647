/*
 * Lazily builds one REST client for the image service from MicroServiceConfiguration. Calls are
 * synchronized, so concurrent callers share one instance.
 */
package at.letto.testservice.service;

import at.letto.service.image.ImageServiceDto;
import at.letto.service.rest.RestImageService;
import at.letto.testservice.config.MicroServiceConfiguration;
import at.letto.testservice.config.TomcatConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LettoService {

    private static final Logger logger = LoggerFactory.getLogger(LettoService.class);

    @Autowired
    TomcatConfiguration tomcatConfiguration;

    @Autowired
    MicroServiceConfiguration microServiceConfiguration;

    private RestImageService imageService = null;

    /**
     * Creates the client on first use; after that the same instance is returned.
     */
    public synchronized RestImageService getImageService() {
        if (imageService==null) {
            try {
                imageService = new RestImageService(
                        microServiceConfiguration.getImageServiceUri(),
                        microServiceConfiguration.getImageServiceUser(),
                        microServiceConfiguration.getImageServicePassword(),
                        ImageServiceDto.SERVICEMODE.parse(microServiceConfiguration.getImageServiceMode()),
                        microServiceConfiguration.getImageServiceTempDir()
                );
            } catch (Exception e) {
                // The field stays null, so this call returns null and the next call tries to build
                // the client again.
                logger.error("Image service client cannot be built", e);
            }
        }
        return imageService;
    }
}
