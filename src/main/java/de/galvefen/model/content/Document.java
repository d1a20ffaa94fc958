/*
 * Declares a class with no fields, constructors or methods.
 */
package de.galvefen.model.content;

public class Document
{
}
