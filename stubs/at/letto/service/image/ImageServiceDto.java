package at.letto.service.image;

import java.util.Locale;

/** Stand-in for the outside image-service data class: only its service mode. */
public class ImageServiceDto {

    public enum SERVICEMODE {
        LOCAL, REST;

        /** The mode of that name in any case; an unknown name throws IllegalArgumentException */
        public static SERVICEMODE parse(String mode) {
            return valueOf(mode.toUpperCase(Locale.ROOT));
        }
    }
}
