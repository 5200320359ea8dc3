/*
 * Empty controller bean; AdminController puts new instances in models as appeloffre.
 */
package com.elnorix.appeloffre.controller;

import org.springframework.stereotype.Controller;

@Controller
public class AppelOffreController {
	
}
