/*
 * Empty class with no members and no Spring stereotype annotation.
 */
package com.elnorix.appeloffre.controller;

public class FileDownloadController {
}
