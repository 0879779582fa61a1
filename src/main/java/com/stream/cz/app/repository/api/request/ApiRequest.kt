package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.IRequest

/**
 * Základní třída API requesť. Tyto requesty slouží k získání dat z API a utvoření native model klasifikací, se kterými potom se dá pracovat
 * on platformě
 * @param I class typu Operation.Data. Základní Apollo data generovaná při compile time
 * @param O typ výsledné odpovědi sestavené z dat
 * @param Q Query
 */
abstract class ApiRequest<I : Operation.Data, O, Q : Operation<I, I, *>> :
    IRequest<Response<I>, O, Q>
