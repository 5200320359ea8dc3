/*
 * Starts the Spring Boot application in one of two ways: standalone through main, or inside a
 * servlet container as a war, where the container calls configure to register this same annotated
 * class as the source.
 */
package com.elnorix.appeloffre;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication
public class PlateformeappeloffreApplication extends SpringBootServletInitializer {

	public static void main(String[] args) {
		SpringApplication.run(PlateformeappeloffreApplication.class, args);
	}
	
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
	return application.sources(PlateformeappeloffreApplication.class);
	}

}
