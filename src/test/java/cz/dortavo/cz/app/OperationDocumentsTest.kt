/*
 * Checks that every GraphQL operation document in the app is valid against the schema. The schema
 * file is parsed into a schema without resolvers, which is enough for validation. Operation
 * classes are found by listing the app's source folder, and each `QUERY_DOCUMENT` is read from the
 * loaded class by reflection. The validation messages of any failing documents are collected by
 * file name and compared with an empty map.
 */
package cz.dortavo.cz.app

import graphql.parser.Parser
import graphql.schema.idl.SchemaParser
import graphql.schema.idl.UnExecutableSchemaGenerator
import graphql.validation.Validator
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every operation class's document (query or mutation with its fragments) is valid against the
 * schema that the content server serves, src/main/graphql/schema.graphqls.
 */
@RunWith(RobolectricTestRunner::class)
class OperationDocumentsTest {

    @Test
    fun everyOperationDocumentValidatesAgainstTheSchema() {
        val schema = UnExecutableSchemaGenerator.makeUnExecutableSchema(
            SchemaParser().parse(File("src/main/graphql/schema.graphqls"))
        )
        // The relative paths resolve against the working directory, so the test must run from the
        // module root; `!!` fails at once if the folder is absent.
        val operations = File("src/main/java/cz/dortavo/cz/app").listFiles()!!
            .map { it.name }.filter { it.endsWith("Query.java") || it.endsWith("Mutation.java") }.sorted()
        // Pinning the count catches a filter that matches nothing; adding or removing an operation
        // means updating 28.
        assertEquals(28, operations.size)
        val invalid = operations.associateWith { name ->
            val document = Class.forName("cz.dortavo.cz.app." + name.removeSuffix(".java"))
                .getField("QUERY_DOCUMENT").get(null) as String
            Validator().validateDocument(schema, Parser.parse(document), Locale.ENGLISH).map { it.message }
        }.filterValues { it.isNotEmpty() }
        // Comparing whole maps makes a failure print each failing operation together with its
        // messages.
        assertEquals(emptyMap<String, List<String>>(), invalid)
    }
}
