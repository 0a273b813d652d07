/*
 * Empty model type with no fields or methods.
 */
package com.synovo.angel.paternity.model;

public class CorrectLocResponse {

}
