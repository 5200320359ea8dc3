/*
 * An empty class; it declares no fields, constructors or methods.
 */
package com.elnorix.appeloffre.dto;

public class SoumissionnaireDto {
}
