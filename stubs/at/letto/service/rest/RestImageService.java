package at.letto.service.rest;

import at.letto.service.image.ImageServiceDto;

/** Stand-in for the outside REST client of the image server, which is not here: it keeps its settings and nothing more. */
public class RestImageService {

    private final String uri;
    private final String user;
    private final String password;
    private final ImageServiceDto.SERVICEMODE mode;
    private final String tempDir;

    public RestImageService(String uri, String user, String password, ImageServiceDto.SERVICEMODE mode, String tempDir) {
        this.uri = uri;
        this.user = user;
        this.password = password;
        this.mode = mode;
        this.tempDir = tempDir;
    }
}
