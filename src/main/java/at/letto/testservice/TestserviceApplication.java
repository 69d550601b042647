package at.letto.testservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Main Class
 *
 * "@SpringBootApplication"
 * 		-> Marks this Class as our SpringBootApp
 */
@SpringBootApplication
public class TestserviceApplication
{

	/**
	 * Spring Boot starts the embedded Tomcat and scans this package and its subpackages for beans.
	 */
	public static void main(final String[] args)
	{

		// creates our app that runs our webserver
		SpringApplication.run(TestserviceApplication.class, args);
	}
}
