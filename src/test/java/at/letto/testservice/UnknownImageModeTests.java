/*
 * Starts the application with an image service mode that matches no known mode and checks that
 * LettoService then provides no image service instead of failing.
 */
package at.letto.testservice;

import at.letto.testservice.service.LettoService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertNull;

@SpringBootTest(properties = "imageservice.mode=unknown")
class UnknownImageModeTests {

    @Autowired
    LettoService lettoService;

    @Test
    void noImageServiceForAnUnknownMode() {
        assertNull(lettoService.getImageService());
    }
}
