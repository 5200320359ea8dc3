/*
 * Declares DocStorageService, a class with no fields or methods.
 */
package com.elnorix.appeloffre.utils;

public class DocStorageService {
    
}
