package com.elnorix.appeloffre.utils;

import org.springframework.stereotype.Component;

/**
 * Autowired by SoumissionnaireController, which calls none of its members.
 */
@Component
public class ListInStringConverter {
}
