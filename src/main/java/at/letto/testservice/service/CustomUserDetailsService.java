package at.letto.testservice.service;

import at.letto.basespringboot.service.BaseLettoUserDetailsService;

import org.springframework.stereotype.Service;

/**
 * Diese Klasse wird zur Prüfung eines Login verwendet.
 */
@Service
public class CustomUserDetailsService extends BaseLettoUserDetailsService {
	// alles in BaseLettoUserDetailsService
}
