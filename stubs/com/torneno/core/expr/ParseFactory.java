/*
 * Stand-in for the platform's expression language, handed on to Spring Expression Language:
 * fn!name(...) is read as a call of the function name, of which true() and false() are supplied,
 * bindings are read as #name, and any failure is a ScriptException.
 */
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

import org.springframework.expression.EvaluationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

public final class ParseFactory {
  private static final SpelExpressionParser PARSER = new SpelExpressionParser();

  private final Expression expression;

  private ParseFactory(Expression expression) {
    this.expression = expression;
  }

  public static ParseFactory create(String text) throws ScriptException {
    try {
      return new ParseFactory(PARSER.parseExpression(text.replaceAll("fn!(\\w+)\\(", "#$1(")));
    } catch (RuntimeException e) {
      throw new ScriptException("Cannot parse " + text, e);
    }
  }

  @SuppressWarnings("unchecked")
  public <T> Value<T> eval(AppianScriptContext context) throws ScriptException {
    try {
      EvaluationContext spel = SimpleEvaluationContext.forReadOnlyDataBinding().build();
      context.getBindings().forEach(spel::setVariable);
      spel.setVariable("true", ParseFactory.class.getMethod("trueValue"));
      spel.setVariable("false", ParseFactory.class.getMethod("falseValue"));
      return new Value<>((T) expression.getValue(spel));
    } catch (RuntimeException | NoSuchMethodException e) {
      throw new ScriptException("Cannot evaluate " + expression.getExpressionString(), e);
    }
  }

  public static boolean trueValue() {
    return true;
  }

  public static boolean falseValue() {
    return false;
  }
}
